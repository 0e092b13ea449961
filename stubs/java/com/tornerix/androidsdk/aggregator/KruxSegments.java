/*
 * Stand-in for the Krux SDK (com.tornerix.androidsdk.aggregator.KruxSegments): receives the user's
 * segments from KruxEventAggregator.
 */
package com.tornerix.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String segments);
}
