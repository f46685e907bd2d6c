// Stands in for the controlP5 GUI library (served by no registry here): holds the controllers, draws them
// after the sketch's draw(), hands them the mouse and keys, and calls the sketch back on their events.
package controlP5;

import java.util.ArrayList;
import java.util.List;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class ControlP5 {
  final PApplet app;
  final List<Controller<?>> controllers = new ArrayList<>();
  Controller<?> active;

  public ControlP5(PApplet app) {
    this.app = app;
    app.registerMethod("draw", this);
    app.registerMethod("mouseEvent", this);
    app.registerMethod("keyEvent", this);
  }

  <C extends Controller<?>> C add(C controller) { controllers.add(controller); return controller; }

  public ListBox addListBox(String name, int x, int y, int w, int h) { return add(new ListBox(this, name)).setPosition(x, y).setSize(w, h); }
  public Bang addBang(String name) { return add(new Bang(this, name)); }
  public Slider addSlider(String name) { return add(new Slider(this, name)); }
  public Textfield addTextfield(String name, int x, int y, int w, int h) { return add(new Textfield(this, name)).setPosition(x, y).setSize(w, h); }

  public void draw() {
    app.pushStyle();
    for (Controller<?> c : controllers) c.draw(app);
    app.popStyle();
  }

  public void mouseEvent(MouseEvent e) {
    if (e.getAction() == MouseEvent.PRESS) {
      active = null;
      for (int i = controllers.size() - 1; i >= 0 && active == null; i--) {
        Controller<?> c = controllers.get(i);
        if (!c.locked && c.inside(e.getX(), e.getY())) active = c;
      }
    }
    if (active != null && (e.getAction() == MouseEvent.PRESS || e.getAction() == MouseEvent.DRAG)) {
      active.mouse(e.getX() - active.x, e.getY() - active.y, e.getAction() == MouseEvent.PRESS);
    }
  }

  public void keyEvent(KeyEvent e) {
    if (e.getAction() == KeyEvent.PRESS && active != null) active.key(e.getKey());
  }

  /** calls the sketch's method named like the controller, where there is one, then its controlEvent() */
  void broadcast(Controller<?> c) {
    call(c.name);
    call("controlEvent", new ControlEvent(c));
  }

  void call(String method, Object... args) {
    try {
      Class<?>[] types = args.length == 0 ? new Class<?>[0] : new Class<?>[] { ControlEvent.class };
      app.getClass().getMethod(method, types).invoke(app, args);
    } catch (NoSuchMethodException e) {
      // the sketch does not take this event
    } catch (ReflectiveOperationException e) {
      e.printStackTrace();  // the sketch's method failed: show it and go on
    }
  }
}
