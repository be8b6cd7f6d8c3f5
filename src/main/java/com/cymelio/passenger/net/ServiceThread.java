package com.cymelio.passenger.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.busbean.Bus;
import com.cymelio.passenger.busbean.BusPosition;
import com.cymelio.passenger.busbean.FrameBundle;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.busbean.Station;
import com.cymelio.passenger.busbean.Transfer;
import com.cymelio.passenger.task.TcpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * The bus protocol spoken over the socket of a QueryThread. The frame, the same both ways:
 * <pre>
 *   0xAA 0x55 | main type u8 | sub type u8 | slice count u16 | slice index u16 | body length u16 | body | check u8
 * </pre>
 * Numbers are written high byte first; slice indexes count from 1; check is the XOR of every byte
 * from the main type to the end of the body. Main type 0x01 is a request, 0x02 a reply; the sub
 * type is the command. A request is one slice whose body is the payload TcpRequestTask built. A
 * reply body is cut into slices of at most 1024 bytes; joined, it is GBK JSON whose names are the
 * fields of the busbean classes:
 * <pre>
 *   0xA3 [Route, ...]              0x01 [Station, ...]           0x02 ["station name", ...]
 *   0x05 [[Transfer, ...], ...]    0x54 {"carPoses":[Position, ...], "ndTime":"..."}
 *   0x04 {"buses":[Bus, ...], "nextBusStartTime":"..."} (also the answer to a plate query 0x06)
 *   0x21 [Route, ...]              0x10 empty (heartbeat)
 * </pre>
 * Each finished reply is stored in AppBundle and announced to the data handler as
 * "com.lenz.app.tcp0x" followed by the sub type in two upper-case hex digits.
 */
public abstract class ServiceThread extends Thread {

    public static final int FRAME_HEAD1 = 0xAA;
    public static final int FRAME_HEAD2 = 0x55;
    public static final int MAIN_TYPE_REQUEST = 0x01;
    public static final int MAIN_TYPE_REPLY = 0x02;
    public static final int MAX_SLICE_BODY = 1024;
    public static final Charset GBK = Charset.forName("GBK");

    protected volatile boolean bVcaProtoRunning = true;
    /** Receives the connection events tcp0x100, tcp0x101 and tcp0x102. */
    protected Handler mMainHandler;
    /** Receives the decoded replies. */
    protected Handler mDataHandler;
    protected int vcaLastError;
    protected Context mContext;

    private FrameBundle mFrameBundle;

    protected ServiceThread(String name) {
        super(name);
    }

    protected ServiceThread(String name, Handler mainHandler) {
        this(name);
        mMainHandler = mainHandler;
        mDataHandler = mainHandler;
    }

    protected ServiceThread(String name, Context context, Handler mainHandler) {
        this(name, mainHandler);
        mContext = context;
    }

    /** Writes one request frame for the command into bb; -1 when the payload does not fit. */
    protected int packMainBoardNormal(int cmd, byte[] payLoad, int payLoadLen, ByteBuffer bb) {
        if (payLoadLen > bb.remaining() - 11) {
            return -1;
        }
        writeFrame(bb, MAIN_TYPE_REQUEST, cmd, 1, 1, payLoad, 0, payLoadLen);
        return 0;
    }

    public static void writeFrame(ByteBuffer bb, int mainType, int subType, int sliceCount, int sliceIndex,
                                  byte[] body, int offset, int length) {
        bb.put((byte) FRAME_HEAD1).put((byte) FRAME_HEAD2);
        int start = bb.position();
        bb.put((byte) mainType).put((byte) subType)
                .putShort((short) sliceCount).putShort((short) sliceIndex).putShort((short) length)
                .put(body, offset, length);
        byte check = 0;
        for (int i = start; i < bb.position(); i++) {
            check ^= bb.get(i);
        }
        bb.put(check);
    }

    /**
     * Reads one frame. Returns 2 when it completes a reply, 1 when more slices follow, 3 when no
     * byte came within the socket's timeout, -5 for a byte or frame that is not valid (skipped;
     * reading goes on), -1 at the end of the stream and -4 on another read error.
     */
    protected int readAndParseShdFrame(DataInputStream in) {
        try {
            if (in.readUnsignedByte() != FRAME_HEAD1 || in.readUnsignedByte() != FRAME_HEAD2) {
                return -5;
            }
            byte[] header = new byte[8];
            in.readFully(header);
            ByteBuffer head = ByteBuffer.wrap(header);
            int mainType = head.get() & 0xFF;
            int subType = head.get() & 0xFF;
            short sliceCount = head.getShort();
            short sliceIndex = head.getShort();
            int bodyLen = head.getShort() & 0xFFFF;
            byte[] body = new byte[bodyLen];
            in.readFully(body);
            byte check = 0;
            for (byte b : header) {
                check ^= b;
            }
            for (byte b : body) {
                check ^= b;
            }
            if (check != in.readByte() || !FrameBundle.isValidFrameBundle(subType)
                    || sliceIndex < 1 || sliceIndex > sliceCount || bodyLen > MAX_SLICE_BODY) {
                return -5;
            }
            if (sliceIndex == 1 || mFrameBundle == null || mFrameBundle.getFrameBundleSubType() != subType) {
                mFrameBundle = new FrameBundle(subType, sliceCount, sliceIndex);
                mFrameBundle.setFrameBundleMainType(mainType);
                mFrameBundle.prepareFrameBundleBody();
            } else {
                mFrameBundle.setSliceIndex(sliceIndex);
            }
            mFrameBundle.setFrameBundleBodyLen(bodyLen);
            mFrameBundle.setFrameBundleBodyCurrLenZero();
            return mFrameBundle.fillFrameBundleBody(ByteBuffer.wrap(body), bodyLen) == 0 ? 2 : 1;
        } catch (SocketTimeoutException e) {
            return 3;
        } catch (EOFException e) {
            return -1;
        } catch (IOException e) {
            return -4;
        }
    }

    private static class BusReply {
        List<Bus> buses;
        String nextBusStartTime;
    }

    /**
     * Stores the finished reply in AppBundle and announces it to the data handler. Returns 0, or
     * -2 when the body is not the JSON its command expects.
     */
    protected int processShdFrameBundle() {
        FrameBundle bundle = mFrameBundle;
        mFrameBundle = null;
        if (bundle == null || bundle.getFrameBundleState() != FrameBundle.FS_BODY_READY) {
            return -5;
        }
        int subType = bundle.getFrameBundleSubType();
        String json = new String(bundle.getFrameBundleBody(), 0, bundle.getTotalFrameBundleBodyLen(), GBK);
        try {
            switch (subType) {
                case FrameBundle.FRAME_BUS_QUERY_LINE_ORDER:
                    AppBundle.setLstLine(JsonUtil.<List<Route>>fromJson(json, new TypeToken<List<Route>>() {}.getType()));
                    break;
                case FrameBundle.FRAME_BUS_QUERY_LINE:
                    AppBundle.setLstStation(JsonUtil.<List<Station>>fromJson(json, new TypeToken<List<Station>>() {}.getType()));
                    break;
                case FrameBundle.FRAME_BUS_QUERY_STATION:
                    AppBundle.setLstStationName(JsonUtil.<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType()));
                    break;
                case FrameBundle.FRAME_BUS_QUERY_STATION_RID:
                    AppBundle.setLstSolution(JsonUtil.<List<List<Transfer>>>fromJson(json, new TypeToken<List<List<Transfer>>>() {}.getType()));
                    break;
                case FrameBundle.FRAME_BUS_QUERY_LOCATION:
                case FrameBundle.FRAME_BUS_QUERY_Vehicle:
                    BusReply reply = JsonUtil.fromJson(json, BusReply.class);
                    AppBundle.setLstBus(reply.buses);
                    AppBundle.setNextBusStartTime(reply.nextBusStartTime);
                    break;
                case FrameBundle.QUERY_BUS_LOCATION:
                    AppBundle.setBusPosition(JsonUtil.fromJson(json, BusPosition.class));
                    break;
                case FrameBundle.FRAME_BUS_QUERY_NEARBY_STATION:
                    AppBundle.setLstNearbyLine(JsonUtil.<List<Route>>fromJson(json, new TypeToken<List<Route>>() {}.getType()));
                    break;
                default:
                    return 0;
            }
        } catch (RuntimeException e) {
            return -2;
        }
        bundle.setFrameBundleState(FrameBundle.FS_PROCESSED);
        if (mDataHandler != null) {
            Message msg = Message.obtain(mDataHandler, TcpRequestTask.UI_RECEIVE_DATA,
                    String.format("com.lenz.app.tcp0x%02X", subType));
            mDataHandler.sendMessage(msg);
        }
        return 0;
    }
}
