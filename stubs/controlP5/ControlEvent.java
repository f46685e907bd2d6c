// Stands in for the controlP5 GUI library (served by no registry here): what a controller hands to controlEvent().
package controlP5;

public class ControlEvent {
  final Controller<?> controller;

  ControlEvent(Controller<?> controller) { this.controller = controller; }

  public String getName() { return controller.name; }
  public float getValue() { return controller.getValue(); }
  public boolean isAssignableFrom(Class<?> type) { return type.isInstance(controller); }
}
