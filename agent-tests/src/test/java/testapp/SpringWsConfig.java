package testapp;

import javax.xml.transform.Source;

import org.springframework.context.annotation.Configuration;
import org.springframework.ws.config.annotation.EnableWs;
import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.server.endpoint.annotation.RequestPayload;
import org.springframework.ws.server.endpoint.annotation.ResponsePayload;
import org.springframework.xml.transform.StringSource;

/** Spring-WS 2.4 for com.calvevo.agent.it.SoapServerApp: the test's endpoint (echo answers, fail throws). */
@Configuration
@EnableWs
public class SpringWsConfig {
    @Endpoint
    public static class Back {
        @PayloadRoot(namespace = "urn:back", localPart = "echo")
        @ResponsePayload
        public Source echo(@RequestPayload Source request) {
            return new StringSource("<echoResponse xmlns=\"urn:back\">ok</echoResponse>");
        }

        @PayloadRoot(namespace = "urn:back", localPart = "fail")
        @ResponsePayload
        public Source fail(@RequestPayload Source request) {
            throw new IllegalStateException("the endpoint failed");
        }
    }
}
