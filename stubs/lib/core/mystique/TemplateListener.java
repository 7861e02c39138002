/* Stand-in for the template renderer's outcome listener (the real renderer can't be had here). */
package lib.core.mystique;

public interface TemplateListener {
  void onTemplateReady();

  void onTemplateFailed(String reason);
}
