// Stand-in for RevenueCat's Offering: its packages.
package com.revenuecat.purchases;

import java.util.List;

public class Offering {
    private final String identifier;
    private final List<Package> availablePackages;

    Offering(String identifier, List<Package> availablePackages) { this.identifier = identifier; this.availablePackages = availablePackages; }

    /**
     * No getIdentifier here, unlike RevenueCat's Offering.
     */
    public List<Package> getAvailablePackages() { return availablePackages; }
}
