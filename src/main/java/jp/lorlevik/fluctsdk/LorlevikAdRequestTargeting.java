/*
 * Holds the optional user attributes sent with an ad request: age, gender, birthday, user ID,
 * child-directed settings and an under-age-of-consent flag. Each attribute but the flag may be
 * null, which means it was never set. The raw user ID is handed out only in hashed form. Equality
 * and hashing cover all six fields, so two targetings set alike compare equal and hash alike.
 */
package jp.lorlevik.fluctsdk;

import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Objects;

import jp.lorlevik.fluctsdk.internal.DeviceUtils;

/**
 * 広告リクエストに付けるユーザーの属性
 */
public class LorlevikAdRequestTargeting {

    public enum LorlevikGender {
        MALE,
        FEMALE
    }

    @Nullable
    private Integer age;
    @Nullable
    private LorlevikGender gender;
    @Nullable
    private Date birthday;
    @Nullable
    private String userId;
    @Nullable
    private ChildDirectedConfigs childDirectedConfigs;
    /**
     * A plain boolean that defaults to false, so unlike the other fields it has no unset state.
     */
    private boolean underAgeOfConsent;

    @Nullable
    public Integer getAge() {
        return age;
    }

    public void setAge(@Nullable Integer age) {
        this.age = age;
    }

    @Nullable
    public LorlevikGender getGender() {
        return gender;
    }

    public void setGender(@Nullable LorlevikGender gender) {
        this.gender = gender;
    }

    @Nullable
    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(@Nullable Date birthday) {
        this.birthday = birthday;
    }

    /**
     * Stores the ID as given; it can be read back only through getHashedUserId.
     */
    public void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    /**
     * ユーザー ID は SHA-256 にしてから渡す
     */
    @Nullable
    public String getHashedUserId() {
        // An unset ID yields null instead of a hash of anything.
        return userId == null ? null : DeviceUtils.hashSha256(userId);
    }

    @Nullable
    public ChildDirectedConfigs getChildDirectedConfigs() {
        return childDirectedConfigs;
    }

    public void setChildDirectedConfigs(@Nullable ChildDirectedConfigs childDirectedConfigs) {
        this.childDirectedConfigs = childDirectedConfigs;
    }

    public boolean isUnderAgeOfConsent() {
        return underAgeOfConsent;
    }

    public void setUnderAgeOfConsent(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass instead of instanceof, so a subclass instance never equals a base-class
        // instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LorlevikAdRequestTargeting other = (LorlevikAdRequestTargeting) o;
        // childDirectedConfigs is compared by reference, which is enough because its constructor
        // is private and GOOGLE_CHILD_RATE is the only instance made.
        return underAgeOfConsent == other.underAgeOfConsent
                && Objects.equals(age, other.age)
                && gender == other.gender
                && Objects.equals(birthday, other.birthday)
                && Objects.equals(userId, other.userId)
                && childDirectedConfigs == other.childDirectedConfigs;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects always get equal hashes; the boolean is
        // boxed by Objects.hash.
        return Objects.hash(age, gender, birthday, userId, childDirectedConfigs, underAgeOfConsent);
    }
}
