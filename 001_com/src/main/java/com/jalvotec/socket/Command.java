/*
 * Holds an integer command code with key-value fields and turns them into a JSON object. The code
 * goes under msg_id, the same way CameraMessage does it, but without a callback or response state.
 */
package com.jalvotec.socket;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Command {

    private int command;

    private HashMap<String, Object> data = new HashMap<String, Object>();

    public Command(int cmd){
        command = cmd;
    }
    public int getCommand() {
        return command;
    }

    /**
     * data is never null here, so two instances are equal exactly when their command codes match,
     * whatever their fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Command other = (Command) obj;
        if (command != other.command) {
            return false;
        }
        if ((data == null) && (other.data == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + command;
        return result;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Fields are put after msg_id, so a field named msg_id overwrites the code.
     */
    public JSONObject toJsonObject(){
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", command);
            for (String entry : data.keySet()) {
                json.put(entry, data.get(entry));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
