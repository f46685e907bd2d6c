// Stands in for the controlP5 GUI library (served by no registry here): a one-line text field; Enter sends an event.
package controlP5;

import processing.core.PApplet;

public class Textfield extends Controller<Textfield> {
  String text = "";

  Textfield(ControlP5 cp5, String name) { super(cp5, name); }

  public Textfield setValue(String text) { this.text = text; return this; }
  public Textfield setText(String text) { this.text = text; return this; }
  public String getText() { return text; }

  @Override void key(char key) {
    if (key == PApplet.ENTER || key == PApplet.RETURN) cp5.broadcast(this);
    else if (key == PApplet.BACKSPACE) text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
    else if (key >= ' ' && key != PApplet.CODED && key != PApplet.DELETE) text += key;
  }

  @Override void draw(PApplet app) {
    super.draw(app);
    app.textAlign(PApplet.LEFT, PApplet.CENTER);
    app.textSize(14);
    app.text(text + (cp5.active == this ? "_" : ""), x + 4, y + h / 2);
  }
}
