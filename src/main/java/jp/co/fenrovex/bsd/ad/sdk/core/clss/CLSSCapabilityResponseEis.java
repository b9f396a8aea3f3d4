/*
 * Reads four service-support flags from a capability response through the native parser, one call
 * per service ID. The no-argument constructor leaves every flag false, while the string
 * constructor asks the parser about IDs 1 to 4 in turn. The flags carry @Persisted, beside four
 * PREF_ string constants.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import app.cache.annotation.Persisted;

/**
 * Parse the service support function from the information element of a printing device capability response.
 * 
 */
public class CLSSCapabilityResponseEis {
    
    public static final String PREF_CLSSCEIS_IKKYU_SKY = "_clssceis_ikkyu_sky";

    public static final String PREF_CLSSCEIS_REPLENISHMENT = "_clssceis_replenishment";

    public static final String PREF_CLSSEIS_IIP = "_clsseis_iip";

    public static final String PREF_CLSSEIS_IKKYU = "_clsseis_ikkyu";

    @Persisted
    public boolean ikkyu = false;

    @Persisted
    public boolean iip = false;

    @Persisted
    public boolean replenishment = false;

    @Persisted
    public boolean ikkyuSky = false;

    public native boolean WrapperParseCapabilityResponseEisHasService(String capa, int serviceId);

    /**
     * Every flag starts false when no response is given.
     */
    public CLSSCapabilityResponseEis() {
        init();
    }

    private void init() {
        
        ikkyu = false;

        iip = false;

        replenishment = false;

        ikkyuSky = false;
    }

    /**
     * Setting up the object instance.
     * 
     * @param capa
     *            Capability response[XML format string]
     */
    public CLSSCapabilityResponseEis(String capa) {
        
        // Service IDs 1, 2, 3 and 4 map to ikkyu, iip, replenishment and ikkyuSky respectively.
        ikkyu = WrapperParseCapabilityResponseEisHasService(capa, 1);

        iip = WrapperParseCapabilityResponseEisHasService(capa, 2);

        replenishment = WrapperParseCapabilityResponseEisHasService(capa, 3);

        ikkyuSky = WrapperParseCapabilityResponseEisHasService(capa, 4);
    }
}
