package clock;

/** A source of the current time in milliseconds. */
public interface Clock {

  long now();
}
