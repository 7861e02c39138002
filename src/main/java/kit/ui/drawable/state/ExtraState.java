package kit.ui.drawable.state;

/**
 * Extra states a unit publishes; none is defined yet.
 */
public enum ExtraState {
}
