package app.mainmenu;

public final class ShowHintListener extends d.d.a.d_2.l {
  @Override
  public void a(d.d.a.d_2 view) {
    view.b(true);
  }
}
