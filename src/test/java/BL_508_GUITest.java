/*
 * Runs the sketch against a socat pseudo-terminal so the serial bytes it writes can be read back
 * and the board's replies injected. startBoard() links a pty to a pid-based port name, and a
 * daemon thread gathers everything the sketch writes into received. Helpers post mouse and key
 * events straight to the sketch, and connect() picks the port from the on-screen list.
 * boardReceived() waits, compares and clears, so each check sees only bytes sent since the last
 * one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;
import processing.serial.Serial;

/** Drives the sketch as a user does, against a pseudo-terminal whose other end plays the board. */
public class BL_508_GUITest {
  /**
   * The pid keeps concurrent runs apart, and 100 + pid % 900 stays in 100..999; for example, pid
   * 12345 gives /dev/ttyUSB745.
   */
  final String port = "/dev/ttyUSB" + (100 + ProcessHandle.current().pid() % 900);
  /**
   * A StringBuffer, because the reader thread appends while the test thread reads and clears it.
   */
  final StringBuffer received = new StringBuffer();
  Process socat;
  BL_508_GUI sketch = new BL_508_GUI();

  @Before public void startBoard() throws Exception {
    // raw and echo=0 pass the bytes unchanged and echo nothing back; STDIO joins the pty's other
    // end to this process's pipes.
    socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "STDIO").start();
    InputStream in = socat.getInputStream();
    Thread reader = new Thread(() -> {
      try {
        // Each byte becomes one char, which holds for the ASCII commands compared here.
        for (int c; (c = in.read()) >= 0; ) received.append((char) c);
      } catch (Exception e) {
        // socat ended
      }
    });
    // A daemon thread, so a blocked read never keeps the JVM alive.
    reader.setDaemon(true);
    reader.start();
    // socat makes the link asynchronously, so this waits up to 100 × 20 ms = 2 s for it.
    for (int i = 0; i < 100 && !Files.exists(Paths.get(port)); i++) Thread.sleep(20);
  }

  @After public void stopBoard() throws Exception {
    // Closes the sketch's port before socat goes, so the sketch is not left holding a dead pty.
    if (sketch.myPorts != null) sketch.myPorts.stop();
    socat.destroy();
    socat.waitFor();
  }

  void setUpSketch() {
    sketch.setup();
    sketch.noLoop();  // events are then handled at once, with no window
  }

  void mouse(int action, int x, int y) {
    sketch.postEvent(new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, 1));
  }

  void click(int x, int y) {
    mouse(MouseEvent.PRESS, x, y);
    mouse(MouseEvent.RELEASE, x, y);
  }

  void type(String keys) {
    for (char key : keys.toCharArray()) sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, key, 0));
  }

  void connect() throws Exception {
    click(30, 105);  // opens the port list
    click(30, 122 + 15 * Arrays.asList(Serial.list()).indexOf(port));
    boardReceived("@init\r@MAP0170\r@MAS0200\r@MAR0128\r");
    sketch.slider1_delay = sketch.slider2_delay = sketch.slider3_delay = 0;
  }

  void boardReceived(String expected) throws Exception {
    // Waits up to 150 × 20 ms = 3 s for enough bytes, then 150 ms more so any extra bytes arrive
    // and fail the comparison; with "" only the 150 ms wait applies.
    for (int i = 0; i < 150 && received.length() < expected.length(); i++) Thread.sleep(20);
    Thread.sleep(150);
    assertEquals(expected, received.toString());
    received.setLength(0);
  }

  void boardSends(String line) throws Exception {
    // These bytes reach the sketch through the pty as if the board had sent them.
    socat.getOutputStream().write(line.getBytes());
    socat.getOutputStream().flush();
  }

  @Test public void startOpensTheWindowAndDrawsFrames() throws Exception {
    PApplet.runSketch(new String[] { "BL_508_GUI" }, sketch);
    // Allows up to 300 × 100 ms = 30 s for ten frames.
    for (int i = 0; i < 300 && sketch.frameCount < 10; i++) Thread.sleep(100);
    assertTrue("frames drawn", sketch.frameCount >= 10);
    sketch.noLoop();  // a whole frame to read: the last one finishes
    Thread.sleep(500);
    assertEquals(510, sketch.width);
    assertEquals(350, sketch.height);
    assertEquals(0xff000000, sketch.get(5, 5));                   // the sketch's background
    assertEquals(0xff00698c, sketch.get(232, 102));               // the RESCAN button
    assertEquals(0xffaaaaaa, sketch.get(390, 300 - 95 - 10 + 2)); // the run current knob at 128
    int lit = 0;
    // Counts pixels on row 50, x 200..309, whose blue channel is above 128.
    for (int x = 200; x < 310; x++) if ((sketch.get(x, 50) & 0xff) > 128) lit++;
    assertTrue("the title is drawn", lit > 0);
    sketch.getSurface().setVisible(false);
  }

  @Test public void pickingAPortOpensItAndSendsInitAndTheDefaults() throws Exception {
    setUpSketch();
    connect();
  }

  @Test public void rescanListsAPortThatAppearedLater() throws Exception {
    // Removes the port before setup lists ports, then recreates it, so only RESCAN can show it.
    socat.destroy();
    socat.waitFor();
    setUpSketch();
    startBoard();
    click(240, 110);  // RESCAN
    connect();
  }

  @Test public void slidersSendTheirValueOncePerThrottleWindow() throws Exception {
    setUpSketch();
    connect();
    mouse(MouseEvent.PRESS, 390, 290 - 95);           // run current: 1 + 95 / 190 * 254
    boardReceived("@MAR0128\r");
    // A drag right after the press falls in the same throttle window, so nothing is sent.
    mouse(MouseEvent.DRAG, 390, 100);
    boardReceived("");
    mouse(MouseEvent.PRESS, 452, 100);                // brake current at the top
    boardReceived("@MAS0255\r");
    mouse(MouseEvent.PRESS, 328, 289);                // speed at the bottom
    boardReceived("@MAP0002\r");
  }

  @Test public void stepsAreSentWithTheirDirectionBySendOrEnter() throws Exception {
    setUpSketch();
    connect();
    click(100, 230);
    type("+250");
    click(250, 230);  // SEND
    boardReceived("@MAA00250\r");
    click(250, 230);  // the field was emptied: nothing to send
    boardReceived("");
    click(100, 230);
    // Backspace drops the last 0, leaving -30, and Enter sends it: direction 1, then 0030, as +250
    // gave 0 and 0250.
    type("-300\b\n");
    boardReceived("@MAA10030\r");
  }

  @Test public void homeSendsTheMotorHome() throws Exception {
    setUpSketch();
    connect();
    click(250, 270);
    boardReceived("@MAH\r");
  }

  @Test public void nothingIsSentWhileNoPortIsOpen() throws Exception {
    setUpSketch();
    // None of these sends may reach the pty while no port is open.
    click(250, 270);
    mouse(MouseEvent.PRESS, 390, 150);
    click(100, 230);
    type("+250\n");
    click(250, 230);
    boardReceived("");
  }

  @Test public void boardReportsSetTheSlidersAndTemperature() throws Exception {
    setUpSketch();
    connect();
    boardSends("@SETED01000060020001000060020000000000\r@ANG0000250\r@TEM0031\r");
    // Waits up to 3 s for the temperature report, the last of the three, before checking the
    // sliders.
    for (int i = 0; i < 150 && sketch.temp_data_value != 31; i++) Thread.sleep(20);
    assertEquals(31, sketch.temp_data_value);
    assertEquals(100, sketch.Slider_motorA_run_current.getValue(), 0);
    assertEquals(60, sketch.Slider_motorA_stop_current.getValue(), 0);
    assertEquals(200, sketch.Slider_motorA_speed.getValue(), 0);
  }
}
