/* Stand-in for the template renderer's callback (the real renderer can't be had here): where a fetched template is. */
package lib.core.mystique;

public interface TemplateCallback {
  void onTemplateLoaded(String source);
}
