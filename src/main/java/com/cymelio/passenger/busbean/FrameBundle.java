/*
 * Describes one message frame of a bus query protocol and reassembles its body from slices.
 * Constants name the frame states, query kinds and subtype codes, and the is* predicates and
 * isValidFrameBundle test a subtype against them. fillFrameBundleBody needs prepareFrameBundleBody
 * to have run first, and before each new slice frameBundleBodyLen has to be set and
 * frameBundleBodyCurrLen reset, since the demand is their difference. Two counters carry state
 * between calls: frameBundleBodyCurrLen for the current slice and totalFrameBundleBodyLen as the
 * write offset into the whole body.
 */
package com.cymelio.passenger.busbean;

import java.nio.ByteBuffer;

public class FrameBundle {
    /**
     * FS_BODY_READY is set when the last slice completes and FS_SLICE_READY when an earlier slice
     * completes.
     */
    public static final int FS_NOT_READY = 0;
    public static final int FS_BODY_READY = 1;
    public static final int FS_SLICE_READY = 2;
    public static final int FS_PROCESSED = 3;

    public static final int BUS_QUERY_FOR_LINE = 0;
    public static final int BUS_QUERY_FOR_STATION = 1;

    public static final int BUS_QUERY_GO_UP = 0;
    public static final int BUS_QUERY_GO_DOWN = 1;

    /**
     * Subtype codes compared against frameBundleSubType; isValidFrameBundle accepts exactly these
     * eleven plus QUERY_BUS_LOCATION.
     */
    public static final int FRAME_BUS_QUERY_LINE = 0x01;
    public static final int FRAME_BUS_QUERY_STATION = 0x02;
    public static final int FRAME_BUS_QUERY_LINE_ORDER = 0xA3;
    public static final int FRAME_BUS_QUERY_LOCATION = 0x04;
    public static final int FRAME_BUS_QUERY_STATION_RID = 0x05;
    public static final int FRAME_BUS_QUERY_Vehicle = 0x06;
    public static final int FRAME_BUS_QUERY_HEARTBEAT = 0x10;
    public static final int FRAME_BUS_QUERY_LINE_INFO = 0x13;
    public static final int FRAME_BUS_QUERY_NEARBY_STATION = 0x21;
    public static final int FRAME_BUS_QUERY_LINE_UPDATA = 0x12;
    public static final int FRAME_BUS_QUERY_LINE_VER = 0x11;

    public static final int QUERY_BUS_LOCATION = 0x54;

    /**
     * 大类型
     */
    public int frameBundleMainType = 0x00;
    /**
     * 子类型
     */
    public int frameBundleSubType = 0x00;
    /**
     * Bytes expected for the current slice; fillFrameBundleBody subtracts frameBundleBodyCurrLen
     * from it to get the remaining demand.
     */
    public int frameBundleBodyLen = 0;
    /**
     * Bytes copied so far for the current slice; only setFrameBundleBodyCurrLenZero clears it, so
     * without a reset before a new slice the demand stays at zero or goes below it.
     */
    public int frameBundleBodyCurrLen = 0;
    /**
     * Write offset into frameBundleBody across all slices; no method in this class resets it, so
     * one instance reassembles one body.
     */
    public int totalFrameBundleBodyLen = 0;
    public short sliceCount;
    public short sliceIndex;
    /**
     * Allocated by prepareFrameBundleBody; while it is null, fillFrameBundleBody rejects every
     * call.
     */
    public byte[] frameBundleBody;
    public int frameBundleState = FS_NOT_READY;

    public int getFrameBundleState() {
        return frameBundleState;
    }

    public void setFrameBundleState(int frameBundleState) {
        this.frameBundleState = frameBundleState;

    }

    /**
     * The is* checks look only at frameBundleSubType and never at the main type; a bundle from the
     * no-argument constructor has subtype 0, which matches none of them.
     */
    public boolean isFrameBusLine() {
        if (frameBundleSubType == FRAME_BUS_QUERY_LINE)
            return true;
        else
            return false;
    }

    public int getFrameBundleSubType() {
        return frameBundleSubType;
    }

    public void setFrameBundleSubType(int frameBundleSubType) {
        this.frameBundleSubType = frameBundleSubType;
    }

    public int getFrameBundleMainType() {
        return frameBundleMainType;
    }

    public void setFrameBundleMainType(int frameBundleMainType) {
        this.frameBundleMainType = frameBundleMainType;
    }

    public boolean isFrameBusStation() {
        if (frameBundleSubType == FRAME_BUS_QUERY_STATION)
            return true;
        else
            return false;
    }

    public boolean isFrameNearbyStation() {
        if (frameBundleSubType == FRAME_BUS_QUERY_NEARBY_STATION)
            return true;
        else
            return false;
    }

    public boolean isFrameBusLineOrder() {
        if (frameBundleSubType == FRAME_BUS_QUERY_LINE_ORDER)
            return true;
        else
            return false;
    }

    public boolean isFrameBusLineLocation() {
        if (frameBundleSubType == FRAME_BUS_QUERY_LOCATION)
            return true;
        else
            return false;
    }

    public boolean isFrameBusRouteStation() {
        if (frameBundleSubType == FRAME_BUS_QUERY_STATION_RID)
            return true;
        else
            return false;
    }

    public boolean isFrameBusVeihcle() {
        if (frameBundleSubType == FRAME_BUS_QUERY_Vehicle)
            return true;
        else
            return false;
    }

    public boolean isQueryBusLocation() {
        if (frameBundleSubType == QUERY_BUS_LOCATION)
            return true;
        else
            return false;
    }

    public int getFrameBundleBodyLen() {
        return frameBundleBodyLen;
    }

    public void setFrameBundleBodyLen(int frameBundleBodyLen) {
        this.frameBundleBodyLen = frameBundleBodyLen;
    }

    public byte[] getFrameBundleBody() {
        return frameBundleBody;
    }

    public FrameBundle(int subType) {
        super();
        frameBundleSubType = subType;
    }

    public FrameBundle(int subType, short sliceCount, short sliceIndex) {
        super();
        frameBundleSubType = subType;
        this.sliceCount = sliceCount;
        this.sliceIndex = sliceIndex;
    }

    public FrameBundle() {
        super();
    }

    /**
     * Returns true only for the eleven FRAME_BUS_QUERY_ codes and QUERY_BUS_LOCATION; any other
     * value, including 0, gives false.
     */
    public static boolean isValidFrameBundle(int fType) {
        if (fType != FRAME_BUS_QUERY_LINE && fType != FRAME_BUS_QUERY_STATION && fType != FRAME_BUS_QUERY_LINE_ORDER
                && fType != FRAME_BUS_QUERY_LOCATION && fType != FRAME_BUS_QUERY_STATION_RID && fType != FRAME_BUS_QUERY_Vehicle
                && fType != FRAME_BUS_QUERY_HEARTBEAT && fType != FRAME_BUS_QUERY_LINE_VER && fType != FRAME_BUS_QUERY_NEARBY_STATION
                && fType != FRAME_BUS_QUERY_LINE_UPDATA && fType != FRAME_BUS_QUERY_LINE_INFO && fType != QUERY_BUS_LOCATION)
            return false;
        else
            return true;

    }

    public short getSliceCount() {
        return sliceCount;
    }

    public void setSliceCount(short sliceCount) {
        this.sliceCount = sliceCount;
    }

    public short getSliceIndex() {
        return sliceIndex;
    }

    public void setSliceIndex(short sliceIndex) {
        this.sliceIndex = sliceIndex;
    }

    public int getTotalFrameBundleBodyLen() {
        return totalFrameBundleBodyLen;
    }

    public void setFrameBundleBodyCurrLenZero() {
        frameBundleBodyCurrLen = 0;
    }

    /**
     * Sizes the body at 1024 bytes per slice, so sliceCount 3 gives 3072 bytes, and a negative
     * count gives an empty array. It allocates only once, so changing sliceCount afterwards does
     * not resize the buffer.
     */
    public void prepareFrameBundleBody() {
        if (frameBundleBody == null) {
            frameBundleBody = new byte[Math.max(sliceCount, 0) * 1024];
        }
    }

    // 返回0表示最后一个分片的包体已接收完整，否则返回-1
    public int fillFrameBundleBody(ByteBuffer src, int maxdatalen) {
        // The demand is what the current slice still lacks, and each copy is capped at maxdatalen:
        // with frameBundleBodyLen 300 and maxdatalen 200, the first call copies 200 bytes and
        // returns -1, and a second call copies the last 100.
        int bodyDemandLen = 0;
        bodyDemandLen = frameBundleBodyLen - frameBundleBodyCurrLen;
        // A rejected call copies nothing, changes no counter and returns -1, the same value as
        // ordinary partial progress.
        if (!canFillBody(src, Math.min(maxdatalen, bodyDemandLen))) {
            return -1;
        }
        //消息数据包可能跨经分片数包体太大，
        // 会导致MaxDataLen < bodyDemand4SliceLen
        if (maxdatalen >= bodyDemandLen) {
            src.get(frameBundleBody, totalFrameBundleBodyLen, bodyDemandLen);
            frameBundleBodyCurrLen += bodyDemandLen;
            totalFrameBundleBodyLen += bodyDemandLen;
            // The slice whose index equals sliceCount is treated as the last; finishing it marks
            // the whole body ready and is the only path that returns 0.
            if (sliceIndex == sliceCount) {
                frameBundleState = FS_BODY_READY;
                return 0;
            }
            // An earlier slice is complete but the body is not, so the caller still gets -1.
            frameBundleState = FS_SLICE_READY;
        } else {
            src.get(frameBundleBody, totalFrameBundleBodyLen, maxdatalen);
            frameBundleBodyCurrLen += maxdatalen;
            totalFrameBundleBodyLen += maxdatalen;
        }
        return -1;
    }

    /**
     * Checks that the copy length is non-negative, that src has that many bytes left, and that the
     * bytes fit in the body after the current offset. A negative length arises when maxdatalen is
     * negative or when the per-slice counter exceeds frameBundleBodyLen.
     */
    private boolean canFillBody(ByteBuffer src, int copyLen) {
        return src != null && frameBundleBody != null && copyLen >= 0
                && copyLen <= src.remaining()
                && totalFrameBundleBodyLen >= 0
                && copyLen <= frameBundleBody.length - totalFrameBundleBodyLen;
    }
}
