package testapp;

import org.springframework.stereotype.Component;

/** A Spring component (074 weaves the methods of @Component classes). */
@Component
public class Inventory {
    public int count() {
        return 7;
    }
}
