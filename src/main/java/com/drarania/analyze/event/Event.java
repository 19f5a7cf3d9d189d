/*
 * Holds one analytics event: its name, an optional Bundle of params, properties, label, numeric
 * value and sticky flag. The constructor is package-private, so callers build events through the
 * nested Builder, and send() hands the event to EventSender.
 */
package com.drarania.analyze.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarania.analyze.EventSender;
import com.drarania.analyze.property.EventProperty;

/**
 * Encapsulates the information to be logged about a single event.
 *
 */
public class Event {
  protected String name;
  protected Bundle params;
  private String label;
  private final EventProperty[] properties;
  private Double value;
  private boolean sticky;

  /**
   * Please create an {@link Event.Builder} type object
   * */
  Event(@NonNull String eventName,
               @Nullable Bundle params,
               @Nullable EventProperty... properties) {
    name = eventName;
    this.params = params;
    // A varargs call whose single argument is null arrives as a one-element array holding null; it
    // is stored as null so getProperties returns null rather than [null].
    if (properties != null && properties.length == 1 && properties[0] == null) {
      this.properties = null;
    } else {
      this.properties = properties;
    }
  }

  @Nullable
  public Bundle getParams() {
    return params;
  }

  public String getLabel() {
    return label;
  }

  @NonNull
  public String getName() {
    return name;
  }

  public EventProperty[] getProperties() {
    return properties;
  }

  public Double getValue() {
    return value;
  }

  public boolean isSticky() {
    return sticky;
  }

  public void send() {
    EventSender.send(this);
  }

  public void setSticky(boolean sticky) {
    this.sticky = sticky;
  }

  public void setParams(Bundle params) {
    this.params = params;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public static class Builder {
    private final String name;
    private Bundle params;
    private EventProperty[] properties;
    private Double value;

    /**
     * default constructor
     *
     * @param name a mandatory parameter for event name.
     * */
    public Builder(@NonNull String name) {
      this.name = name;
    }

    /**
     * Only build() sets value, so an event has a non-null value only when withValue got one.
     */
    public Event build() {
      Event event;
      if (properties == null) {
        // This call passes zero varargs, so properties becomes an empty array, not null: a Builder
        // without withProperties yields getProperties() of length 0.
        event = new Event(name, params);
      } else {
        event = new Event(name, params, properties);
      }
      if (value != null) {
        event.value = value;
      }
      return event;
    }

    public Builder withParams(Bundle params) {
      this.params = params;
      return this;
    }

    public Builder withProperties(EventProperty... properties) {
      this.properties = properties;
      return this;
    }

    public Builder withValue(Double value) {
      this.value = value;
      return this;
    }
  }
}
