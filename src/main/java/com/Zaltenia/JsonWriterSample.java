/*
 * Builds the JSON body for blocking bus seats from route details, a boarding-point map and one map
 * per passenger. Route fields are copied first, then the boarding point is nested, and the booking
 * contact is taken from the first passenger. Each passenger map becomes one object in
 * blockSeatPaxDetails, in list order. Any exception makes the method return null, so callers must
 * check the result before sending it.
 */
package com.Zaltenia;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonWriterSample {

    /**
     * It declares a return type, so this is an ordinary method, not a constructor, and must be
     * called on an instance. Returns null when the body can't be built.
     */
    JSONObject JsonWriterSample(Context context, String sourcecity, String destinationcity, String doj, String routesheduleid,
                                String inventrytype, HashMap<String, String> seat_boardingpoint, ArrayList<HashMap<String, String>> seatdata) {
        JSONObject obj = new JSONObject();
        try {
            // The first passenger supplies the booking contact. If seatdata is empty, null is
            // returned.
            HashMap<String, String> lay_content_cust = new HashMap<>(seatdata.get(0));
            obj.put("sourceCity", sourcecity);
            obj.put("destinationCity", destinationcity);
            obj.put("doj", doj);
            obj.put("routeScheduleId", routesheduleid);

            JSONObject boardingpoint = new JSONObject();
            // If a boarding-point key is missing, the map gives null, and org.json's put with a
            // null value drops that key from the object.
            boardingpoint.put("id", seat_boardingpoint.get("id"));
            boardingpoint.put("location", seat_boardingpoint.get("location"));
            boardingpoint.put("time", seat_boardingpoint.get("time"));
            obj.put("boardingPoint", boardingpoint);

            // Must be an integer string. Otherwise parsing throws, and null is returned.
            obj.put("inventoryType", Integer.parseInt(inventrytype));
            obj.put("customerName", lay_content_cust.get("name"));
            obj.put("customerLastName", "");
            obj.put("customerEmail", lay_content_cust.get("email"));
            obj.put("customerPhone", lay_content_cust.get("mobile"));
            // The first passenger's mobile number is used for both the contact phone and the
            // emergency phone.
            obj.put("emergencyPhNumber", lay_content_cust.get("mobile"));
            obj.put("customerAddress", "");

            JSONArray list = new JSONArray();
            HashMap<String, String> lay_content;
            // The first passenger shows up twice: once as the booking contact and again as the
            // first seat entry.
            for (int i = 0; i < seatdata.size(); i++) {
                lay_content = new HashMap<>(seatdata.get(i));
                JSONObject contact = new JSONObject();
                contact.put("age", lay_content.get("age"));
                contact.put("name", lay_content.get("name"));
                contact.put("seatNbr", lay_content.get("seatNbr"));
                contact.put("sex", lay_content.get("sex"));
                // Fares must be whole-number strings. A value such as "450.50" throws, and null is
                // returned.
                contact.put("fare", Integer.parseInt(lay_content.get("fare")));
                contact.put("totalFareWithTaxes", Integer.parseInt(lay_content.get("totalFareWithTaxes")));
                // parseBoolean returns true only for "true", ignoring case. Null, "yes" or "1" all
                // give false, so a missing flag is sent as false.
                contact.put("ladiesSeat", Boolean.parseBoolean(lay_content.get("ladiesSeat")));
                contact.put("lastName", lay_content.get("lastName"));
                contact.put("mobile", lay_content.get("mobile"));
                contact.put("title", lay_content.get("title"));
                contact.put("email", lay_content.get("email"));
                contact.put("idType", lay_content.get("idType"));
                contact.put("idNumber", lay_content.get("idNumber"));
                contact.put("nameOnId", lay_content.get("nameOnId"));
                contact.put("primary", Boolean.parseBoolean(lay_content.get("primary")));
                contact.put("ac", Boolean.parseBoolean(lay_content.get("ac")));
                contact.put("sleeper", Boolean.parseBoolean(lay_content.get("sleeper")));
                list.put(contact);
            }
            obj.put("blockSeatPaxDetails", list);
            System.out.print(obj);
        } catch (Exception e) {
            return null;
        }
        return obj;
    }
}
