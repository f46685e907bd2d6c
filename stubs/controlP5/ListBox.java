// Stands in for the controlP5 GUI library (served by no registry here): a list that opens from its caption bar.
package controlP5;

import java.util.ArrayList;
import java.util.List;
import processing.core.PApplet;

public class ListBox extends Controller<ListBox> {
  static final int ROW = 15;
  final List<String> names = new ArrayList<>();
  final List<Integer> values = new ArrayList<>();
  boolean open;

  ListBox(ControlP5 cp5, String name) { super(cp5, name); }

  public ListBox addItem(String name, int value) { names.add(name); values.add(value); return this; }
  public ListBox clear() { names.clear(); values.clear(); return this; }
  public ListBox close() { open = false; return this; }

  @Override boolean inside(int mx, int my) {
    return super.inside(mx, my) && (open || my < y + ROW);
  }

  @Override void mouse(float mx, float my, boolean pressed) {
    int row = (int) (my / ROW) - 1;
    if (!pressed) return;
    if (row < 0) open = !open;
    else if (row < values.size()) setValue(values.get(row));
  }

  @Override void draw(PApplet app) {
    app.fill(0xff002d5a);
    app.rect(x, y, w, ROW);
    caption.draw(app, x + 4, y + ROW / 2);
    // Rows past the height h are simply not drawn, with no scrolling, unlike the controlP5 list
    // box, which scrolls.
    for (int i = 0; open && i < names.size() && (i + 2) * ROW <= h; i++) {
      app.fill(0xff003652);
      app.rect(x, y + (i + 1) * ROW, w, ROW - 1);
      app.fill(255);
      app.text(names.get(i), x + 4, y + (i + 1.5f) * ROW);
    }
  }
}
