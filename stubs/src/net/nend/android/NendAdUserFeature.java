package net.nend.android;

/**
 * Stand-in for nend's user attributes (not the real SDK).
 */
public class NendAdUserFeature {

    public enum Gender {
        MALE,
        FEMALE
    }

    private final String description;

    private NendAdUserFeature(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static class Builder {
        private Integer age;
        private Gender gender;
        private String birthday;

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public Builder setGender(Gender gender) {
            this.gender = gender;
            return this;
        }

        /**
         * month is 1-12.
         */
        public Builder setBirthday(int year, int month, int day) {
            this.birthday = String.format("%04d-%02d-%02d", year, month, day);
            return this;
        }

        public NendAdUserFeature build() {
            return new NendAdUserFeature("age=" + age + " gender=" + gender + " birthday=" + birthday);
        }
    }
}
