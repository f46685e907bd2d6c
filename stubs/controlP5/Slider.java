// Stands in for the controlP5 GUI library (served by no registry here): a slider, vertical when taller than wide.
package controlP5;

import processing.core.PApplet;

public class Slider extends Controller<Slider> {
  float min = 0, max = 100;

  Slider(ControlP5 cp5, String name) { super(cp5, name); }

  public Slider setRange(float min, float max) { this.min = min; this.max = max; return this; }
  public Slider setSliderMode(int mode) { return this; }  // one look for all modes: the sketch draws its own knobs

  boolean vertical() { return h > w; }

  /** the value's offset in pixels from the slider's bottom (vertical) or left edge */
  public float getValuePosition() { return (value - min) / (max - min) * (vertical() ? h : w); }

  @Override void mouse(float mx, float my, boolean pressed) {
    float part = vertical() ? (h - my) / h : mx / w;
    setValue(min + PApplet.constrain(part, 0, 1) * (max - min));
  }

  @Override void draw(PApplet app) {
    super.draw(app);
    app.fill(foreground);
    float pos = getValuePosition();
    if (vertical()) app.rect(x, y + h - pos, w, pos);
    else app.rect(x, y, pos, h);
  }
}
