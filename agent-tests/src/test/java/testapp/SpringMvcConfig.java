package testapp;

import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/** Spring MVC (3.2, 4.0, 4.3) for com.calvevo.agent.it.FrameworksApp: the test's controller, outside the agent's packages (which the weaver leaves alone). */
@Configuration
@EnableWebMvc
public class SpringMvcConfig {
    /** A member class of the configuration, so registered with it. */
    @Controller
    @RequestMapping("/")
    public static class Orders {
        @RequestMapping("hello/{id}")
        @ResponseBody
        public String hello(@PathVariable("id") String id) {
            return "hello " + id;
        }

        @RequestMapping("fail")
        @ResponseBody
        public String fail() {
            throw new IllegalStateException("the controller failed");
        }
    }
}
