/*
 * Checks how JsonWriterSample turns a bus route, a boarding point and a list of passenger maps
 * into the JSON body for blocking seats. It covers how text values become numbers and booleans,
 * and when the builder returns null.
 */
package com.Zaltenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonWriterSampleTest {
    /**
     * Builds a map from alternating key and value arguments. An odd count throws on the last key,
     * and a repeated key keeps its last value.
     */
    static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void seatBlockBodyHoldsRouteBoardingPointAndPassengers() throws Exception {
        ArrayList<HashMap<String, String>> seats = new ArrayList<>();
        seats.add(map("name", "Asha", "age", "34", "seatNbr", "12", "sex", "F", "fare", "450", "totalFareWithTaxes", "473",
                "ladiesSeat", "true", "mobile", "9000000001", "email", "asha@example.com", "primary", "true", "ac", "true"));
        seats.add(map("name", "Ravi", "age", "36", "seatNbr", "13", "sex", "M", "fare", "450", "totalFareWithTaxes", "473",
                "mobile", "9000000002", "sleeper", "TRUE"));
        JSONObject body = new JsonWriterSample().JsonWriterSample(null, "Pune", "Goa", "2026-12-20", "R55", "1",
                map("id", "BP7", "location", "Central Bus Stand", "time", "21:30"), seats);

        assertEquals("Pune|Goa|2026-12-20|R55|1", body.getString("sourceCity") + "|" + body.getString("destinationCity") + "|"
                + body.getString("doj") + "|" + body.getString("routeScheduleId") + "|" + body.get("inventoryType"));
        assertEquals("{\"id\":\"BP7\",\"location\":\"Central Bus Stand\",\"time\":\"21:30\"}", body.getJSONObject("boardingPoint").toString());
        // The customer fields come from Asha, the first and primary passenger, and her mobile
        // fills both customerPhone and emergencyPhNumber.
        assertEquals("Asha|asha@example.com|9000000001|9000000001", body.getString("customerName") + "|" + body.getString("customerEmail")
                + "|" + body.getString("customerPhone") + "|" + body.getString("emergencyPhNumber"));
        assertEquals(2, body.getJSONArray("blockSeatPaxDetails").length());
        JSONObject first = body.getJSONArray("blockSeatPaxDetails").getJSONObject(0);
        JSONObject second = body.getJSONArray("blockSeatPaxDetails").getJSONObject(1);
        // Text values are converted: "450" becomes the integer 450 and "true" the boolean true.
        assertEquals(450, first.get("fare"));
        assertEquals(true, first.get("ladiesSeat"));
        assertEquals(true, first.get("primary"));
        // Ravi has no ladiesSeat key, which comes out false, and his sleeper value TRUE in
        // capitals still comes out true.
        assertEquals("13|M|false|true", second.get("seatNbr") + "|" + second.get("sex") + "|" + second.get("ladiesSeat") + "|" + second.get("sleeper"));

        seats.get(1).put("fare", "450.50");
        // After the second fare becomes 450.50, with an empty boarding point this time, the same
        // call returns null instead of a body.
        assertNull(new JsonWriterSample().JsonWriterSample(null, "Pune", "Goa", "2026-12-20", "R55", "1", new HashMap<>(), seats));
    }
}
