/* Stand-in for the template renderer's progress listener (the real renderer can't be had here). */
package lib.core.mystique;

public interface ProgressListener {
  void onProgress(int done, int total);
}
