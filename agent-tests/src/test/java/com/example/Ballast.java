package com.example;

/** Objects of an application class, outside the agent's packages, for the class histogram. */
public class Ballast {
}
