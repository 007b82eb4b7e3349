package com.alderio.gedhronachal;

/**
 * A dummy class used to trigger generation of the data binding classes.
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
