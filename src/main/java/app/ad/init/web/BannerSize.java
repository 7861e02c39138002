/*
 * Each constant carries a fixed width and height, read through getters; INVALID carries zero for
 * both.
 */
package app.ad.init.web;

/**
 * The S2S banner sizes, by banner type 1 to 5, in pixels.
 */
public enum BannerSize {
  /**
   * Width first, then height: TYPE_2 is 300 wide and 250 high.
   */
  TYPE_1(320f, 50f),
  TYPE_2(300f, 250f),
  TYPE_3(320f, 100f),
  TYPE_4(468f, 60f),
  TYPE_5(728f, 90f),
  INVALID(0f, 0f);

  private final float width;
  private final float height;

  BannerSize(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }
}
