package com.calvevo.agent.it;

/** Loads the MongoDB driver's DBPort, which modules for several driver versions weave. */
public class WeaveMongoApp {
    public static void main(String[] args) throws Exception {
        System.out.println("loaded " + Class.forName("com.mongodb.DBPort").getName());
    }
}
