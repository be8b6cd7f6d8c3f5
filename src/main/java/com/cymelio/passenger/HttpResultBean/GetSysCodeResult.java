/*
 * Serializable holder of an ErrNo code, a Msg value and two lists of nested records, Codes and
 * Params, with getter and setter pairs and no logic; each nested class implements Serializable
 * too, so the lists serialize along with the outer object.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

public class GetSysCodeResult implements Serializable {


    private int ErrNo;
    /**
     * Msg is typed Object, so it accepts any value; callers must check its runtime type before
     * casting, and it must itself be serializable for the enclosing object to serialize.
     */
    private Object Msg;
    private List<Codes> Codes;
    private List<Params> Params;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object Msg) {
        this.Msg = Msg;
    }

    public List<Codes> getCodes() {
        return Codes;
    }

    public void setCodes(List<Codes> Codes) {
        this.Codes = Codes;
    }

    public List<Params> getParams() {
        return Params;
    }

    public void setParams(List<Params> Params) {
        this.Params = Params;
    }

    public static class Params implements Serializable{
        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }

    /**
     * CodeValue is an int while CodeName and CodeType are Strings; nothing here enforces unique
     * names or values within the Codes list, so any lookup must decide how to treat duplicates.
     */
    public static class Codes implements Serializable{
        private String CodeName;
        private int CodeValue;
        private String CodeType;

        public String getCodeName() {
            return CodeName;
        }

        public void setCodeName(String CodeName) {
            this.CodeName = CodeName;
        }

        public int getCodeValue() {
            return CodeValue;
        }

        public void setCodeValue(int CodeValue) {
            this.CodeValue = CodeValue;
        }

        public String getCodeType() {
            return CodeType;
        }

        public void setCodeType(String CodeType) {
            this.CodeType = CodeType;
        }
    }
}
