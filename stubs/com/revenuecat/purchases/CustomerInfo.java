// Stand-in for RevenueCat's CustomerInfo: the product ids of active subscriptions.
package com.revenuecat.purchases;

import java.util.Set;

public class CustomerInfo {
    private final Set<String> activeSubscriptions;

    CustomerInfo(Set<String> activeSubscriptions) { this.activeSubscriptions = activeSubscriptions; }

    public Set<String> getActiveSubscriptions() { return activeSubscriptions; }
}
