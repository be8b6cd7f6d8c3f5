package com.cymelio.passenger.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a version file such as
 * {@code <update><version>13</version><CheckInterval>a;b</CheckInterval><BaseUri>http://host/dir/</BaseUri><Payload>Passenger.apk</Payload></update>}
 * into a map from each element's name to its text.
 */
public class ParseXmlService {

    public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        String name = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (event == XmlPullParser.TEXT && name != null) {
                map.put(name, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
        }
        return map;
    }

    /** The update file on the server has the same shape as the local version.xml. */
    public HashMap<String, String> parseUpdateXml(InputStream inStream) throws Exception {
        return parseXml(inStream);
    }
}
