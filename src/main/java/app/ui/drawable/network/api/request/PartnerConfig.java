package app.ui.drawable.network.api.request;

/**
 * Partner settings sent along with a bid; none are defined yet.
 */
public final class PartnerConfig {
}
