/*
 * An immutable holder of one part's slNo, its totalNo count and its partData string, all set once
 * in the constructor.
 */
package com.belnozo.dxu.model;

public class PartData {
    public final int slNo;
    public final int totalNo;
    public final String partData;

    public PartData(int slNo, int totalNo, String partData){
        this.slNo = slNo;
        this.totalNo = totalNo;
        this.partData = partData;
    }
}
