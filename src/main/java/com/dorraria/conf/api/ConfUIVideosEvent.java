/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.dorraria.conf.api;

public class ConfUIVideosEvent {
}
