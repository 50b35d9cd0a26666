package testapp;

/** The POJO service that testapp.Axis2Servlet serves at /ws/back: echo answers, fail throws. */
public class Axis2Back {
    public String echo(String text) {
        return "ok";
    }

    public String fail(String text) {
        throw new IllegalStateException("the service failed");
    }
}
