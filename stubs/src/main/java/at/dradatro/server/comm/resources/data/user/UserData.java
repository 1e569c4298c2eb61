// PLACEHOLDER until branch j9 merges
package at.dradatro.server.comm.resources.data.user;

public class UserData {

    private String gender;
    private Long birthday;

    public String getGender() {
        return gender;
    }

    public Long getBirthday() {
        return birthday;
    }
}
