package l1;

/** The running game: path, serial, name and cover path. */
public final class y1_2 {
  public final String a;
  public final String b;
  public final String c;
  public final String d;

  public y1_2(String path, String serial, String name, String coverPath) {
    this.a = path;
    this.b = serial;
    this.c = name;
    this.d = coverPath;
  }
}
