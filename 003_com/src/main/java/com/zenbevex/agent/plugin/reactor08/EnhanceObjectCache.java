/*
 * Carries one HTTP call's target URL and external id between interception points.
 */
package com.zenbevex.agent.plugin.reactor08;

public class EnhanceObjectCache {

    public String externalUrl;
    public String externalId;

}
