/*
 * STAND-IN: the server's user data class cannot be had here; this holds only what the app reads.
 */
package at.dradatro.server.comm.resources.data.user;

public class UserData {

    private String gender;
    private Long birthday;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }
}
