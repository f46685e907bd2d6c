// Stands in for the controlP5 GUI library (served by no registry here): a controller's caption.
package controlP5;

import processing.core.PApplet;

public class Label {
  String text = "";
  boolean upperCase = true, centered;

  public Label set(String text) { this.text = text; return this; }
  public Label toUpperCase(boolean on) { upperCase = on; return this; }
  public Label align(int alignX, int alignY) { centered = alignX == PApplet.CENTER; return this; }

  void draw(PApplet app, float x, float y) {
    app.fill(255);
    app.textSize(10);
    app.textAlign(centered ? PApplet.CENTER : PApplet.LEFT, PApplet.CENTER);
    app.text(upperCase ? text.toUpperCase() : text, x, y);
  }
}
