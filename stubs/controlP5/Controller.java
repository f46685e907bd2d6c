// Stands in for the controlP5 GUI library (served by no registry here): the base of its controllers.
package controlP5;

import processing.core.PApplet;

@SuppressWarnings("unchecked")
public abstract class Controller<T extends Controller<T>> {
  final ControlP5 cp5;
  final String name;
  final Label caption = new Label();
  float x, y, value;
  int w = 100, h = 20, foreground = 0xff00698c;
  boolean locked, broadcast = true;

  Controller(ControlP5 cp5, String name) {
    this.cp5 = cp5;
    this.name = name;
    caption.set(name);
  }

  public T setPosition(float x, float y) { this.x = x; this.y = y; return (T) this; }
  public T setSize(int w, int h) { this.w = w; this.h = h; return (T) this; }
  public T setLabel(String text) { caption.set(text); return (T) this; }
  public Label getCaptionLabel() { return caption; }
  public T setColorForeground(int color) { foreground = color; return (T) this; }
  public T lock() { locked = true; return (T) this; }
  public T setBroadcast(boolean on) { broadcast = on; return (T) this; }
  public float getValue() { return value; }

  public T setValue(float value) {
    this.value = value;
    if (broadcast) cp5.broadcast(this);
    return (T) this;
  }

  boolean inside(int mx, int my) { return mx >= x && mx < x + w && my >= y && my < y + h; }

  /** a press (or drag, when pressed is false) at mx, my relative to the controller */
  void mouse(float mx, float my, boolean pressed) {}

  void key(char key) {}

  void draw(PApplet app) {
    app.fill(0xff002d5a);
    app.rect(x, y, w, h);
    drawCaption(app);
  }

  void drawCaption(PApplet app) {
    if (caption.centered) caption.draw(app, x + w / 2, y + h / 2);
    else caption.draw(app, x, y + h + 8);
  }
}
