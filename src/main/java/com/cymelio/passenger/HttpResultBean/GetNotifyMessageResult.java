/*
 * Mutable data holder: a top-level ErrNo code plus a list of nested Messages records, where every
 * property is a private field exposed through a getter and setter pair with no validation,
 * conversion or other logic. Both the outer class and Messages implement Serializable, so a whole
 * instance, list included, can go through Java serialization provided the List implementation it
 * holds is serializable too.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding, removing
 * or retyping a field changes it and stops older serialized copies from being read back.
 */
public class GetNotifyMessageResult implements Serializable {


    private int ErrNo;
    /**
     * The field shares its name with the nested type; Java keeps type names and variable names
     * apart, so this compiles, and inside this class a bare Messages used as an expression means
     * the field.
     */
    private List<Messages> Messages;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public List<Messages> getMessages() {
        // Returns the stored reference itself, so a caller that changes the list changes this
        // object; it stays null until setMessages is called.
        return Messages;
    }

    public void setMessages(List<Messages> Messages) {
        this.Messages = Messages;
    }

    public static class Messages implements Serializable {
        private String MsgId;
        private int Type;
        private String Time;
        private int TipType;
        private int IsRead;
        private int IsSure;
        private String OId;
        private String Title;
        private String Content;
        private String AId;

        public String getMsgId() {
            return MsgId;
        }

        public void setMsgId(String MsgId) {
            this.MsgId = MsgId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public int getTipType() {
            return TipType;
        }

        public void setTipType(int TipType) {
            this.TipType = TipType;
        }

        public int getIsRead() {
            return IsRead;
        }

        public void setIsRead(int IsRead) {
            this.IsRead = IsRead;
        }

        public int getIsSure() {
            return IsSure;
        }

        public void setIsSure(int IsSure) {
            this.IsSure = IsSure;
        }

        public String getOId() {
            return OId;
        }

        public void setOId(String OId) {
            this.OId = OId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getAId() {
            return AId;
        }

        public void setAId(String AId) {
            this.AId = AId;
        }
    }
}
