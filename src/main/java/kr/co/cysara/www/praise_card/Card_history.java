/*
 * Carries one card history record as eleven public fields, each mirrored by a getter and setter
 * with no checks or conversion. A record is either built whole through the full constructor or
 * made empty and filled field by field. Since the fields are public, callers may also read and
 * write them directly, bypassing the accessors.
 */
package kr.co.cysara.www.praise_card;

//카드 히스토리 DB테이블 칼럼을 저장하기 위한 Model 클래스
public class Card_history {
    //각 칼럼 변수
    public int snum;
    /**
     * Date and time are held as two separate strings, stored exactly as passed; nothing here
     * parses them or checks their format.
     */
    public String date;
    public String time;
    public int id;
    public String dflag;
    public String card_type;
    public int card_id;
    public int card_score;
    public String card_text;
    public String card_image;
    public String remark;

    //변수 생성자
    public Card_history(int snum, String date, String time, int id, String dflag, String card_type, int card_id, int card_score, String card_text, String card_image, String remark)
    {
        // Arguments are taken in the same order as the fields are declared, so a call lists snum
        // first and remark last.
        this.snum = snum;
        this.date = date;
        this.time = time;
        this.id = id;
        this.dflag = dflag;
        this.card_type = card_type;
        this.card_id = card_id;
        this.card_score = card_score;
        this.card_text = card_text;
        this.card_image = card_image;
        this.remark = remark;
    }

    /**
     * Leaves every int field at 0 and every String field null until a setter or a direct
     * assignment fills it.
     */
    public Card_history()
    {

    }

    //get, set 함수

    public int getSnum() {
        return snum;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    public String getDflag() {
        return dflag;
    }

    public String getCard_type() {
        return card_type;
    }

    public int getCard_id() {
        return card_id;
    }

    public int getCard_score() {
        return card_score;
    }

    public String getCard_text() {
        return card_text;
    }

    public String getCard_image() {
        return card_image;
    }

    public String getRemark() {
        return remark;
    }

    public void setSnum(int snum) {
        this.snum = snum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDflag(String dflag) {
        this.dflag = dflag;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public void setCard_score(int card_score) {
        this.card_score = card_score;
    }

    public void setCard_text(String card_text) {
        this.card_text = card_text;
    }

    public void setCard_image(String card_image) {
        this.card_image = card_image;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
