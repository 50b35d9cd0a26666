package testapp;

import com.jfinal.config.Constants;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.JFinalConfig;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;
import com.jfinal.core.Controller;
import com.jfinal.template.Engine;

/** A JFinal 3 application for com.calvevo.agent.it.FrameworksApp: one controller at /rest. */
public class JFinalApp extends JFinalConfig {
    public void configConstant(Constants me) {
    }

    public void configRoute(Routes me) {
        me.add("/rest", Hello.class);
    }

    public void configEngine(Engine me) {
    }

    public void configPlugin(Plugins me) {
    }

    public void configInterceptor(Interceptors me) {
    }

    public void configHandler(Handlers me) {
    }

    /** The test's controller: /rest/hello/7 and /rest/fail. */
    public static class Hello extends Controller {
        public void hello() {
            renderText("hello " + getPara(0));
        }

        public void fail() {
            throw new IllegalStateException("the controller failed");
        }
    }
}
