// Stand-in for the Baidu location SDK's point of interest (com.baidu.location.Poi). The stand-in's fixes
// carry an empty POI list, so none is ever made; it is here for the callers' types.
package com.baidu.location;

public class Poi {

    private final String id;
    private final String name;
    private final double rank;

    Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
