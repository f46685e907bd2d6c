// Stands in for the controlP5 GUI library (served by no registry here): a button that sends an event when pressed.
package controlP5;

import processing.core.PApplet;

public class Bang extends Controller<Bang> {
  Bang(ControlP5 cp5, String name) { super(cp5, name); }

  @Override void mouse(float mx, float my, boolean pressed) {
    if (pressed) cp5.broadcast(this);
  }

  @Override void draw(PApplet app) {
    app.fill(foreground);
    app.rect(x, y, w, h);
    drawCaption(app);
  }
}
