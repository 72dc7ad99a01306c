/*
 * Holds one user row as read from and written to the database (id, name, image, remark and the
 * unuse flag), with plain getters and setters.
 */
package kr.co.cysara.www.praise_card;

//사용자 DB테이블 칼럼을 저장하기 위한 Model 클래스
public class User {
    //각 칼럼 변수
    public int id;
    public String name;
    public String image;
    public String remark;
    /**
     * DataAdapter.getUserList treats "N" as in use and "Y" as out of use.
     */
    public String unuse; // 미사용 Flag

    //변수 생성자
    public User(int id, String name, String image, String remark, String unuse) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.remark = remark;
        this.unuse = unuse;
    }

    /**
     * Leaves id at 0 and the strings null until the setters fill them.
     */
    public User() {

    }

    //get, set 함수

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getRemark() {
        return remark;
    }

    public String getUnuse() {
        return unuse;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUnuse(String unuse) {
        this.unuse = unuse;
    }
}
