/*
 * Holds one card's row. The update activity fills one from dbAdapter.getCardData to show the type,
 * image path, text and description. It then builds a fresh one from the edited fields and passes
 * it to updateCardMasterData. Fields are public, and the accessors only copy values in or out.
 */
package kr.co.cysara.www.praise_card;

//카드 정보 DB테이블 칼럼을 저장하기 위한 Model 클래스
public class Card_master {
    //각 칼럼 변수
    public int card_id;
    public String card_type;
    public String unuse; // 미사용 Flag
    public String card_text;
    public int card_score;
    public String card_image;
    public String user_defined; // 사용자 추가 flag
    public String description; // 설명

    //변수 생성자
    public Card_master(int card_id, String card_type, String unuse, int card_score, String card_text, String card_image, String user_defined, String description) {
        // Parameter order differs from field order, since card_score comes before card_text. The
        // update activity passes (cardID, cardType, "N", 1, text, image, "U", description), so
        // unuse becomes "N", card_score 1 and user_defined "U".
        this.card_id = card_id;
        this.card_type = card_type;
        this.unuse = unuse;
        this.card_text = card_text;
        this.card_score = card_score;
        this.card_image = card_image;
        this.user_defined = user_defined;
        this.description = description;
    }

    /**
     * Leaves card_id and card_score at 0 and every String field null.
     */
    public Card_master() {

    }

    //get, set 함수

    public int getCard_id() {
        return card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getUnuse() {
        return unuse;
    }

    public String getCard_text() {
        return card_text;
    }

    public int getCard_score() {
        return card_score;
    }

    public String getCard_image() {
        return card_image;
    }

    public String getUser_defined() {
        return user_defined;
    }

    public String getDescription() {
        return description;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setUnuse(String unuse) {
        this.unuse = unuse;
    }

    public void setCard_text(String card_text) {
        this.card_text = card_text;
    }

    public void setCard_score(int card_score) {
        this.card_score = card_score;
    }

    public void setCard_image(String card_image) {
        this.card_image = card_image;
    }

    public void setUser_defined(String user_defined) {
        this.user_defined = user_defined;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
