package pelrilia.game.guitar.library;

public final class R {
  public static final class string {
    public static final int app_name=0x7f07003f;
  }
  public static final class drawable {
    public static final int ic_launcher=0x7f0200a0;
  }
}
