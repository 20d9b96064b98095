/*
 * MIDlet entry point: its constructor records the instance in a static field, makes a new GD the
 * current display and starts GD on its own thread; exitgame ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Game extends MIDlet {

    public static GD gd;
    public static Game m_midlet;

    public Game() {
        m_midlet = this;
        startGame();
    }


    public void startGame() {
        gd = new GD();
        Display.getDisplay(m_midlet).setCurrent(gd);
        new Thread(gd).start();
    }

    protected void startApp() {

    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void exitgame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
