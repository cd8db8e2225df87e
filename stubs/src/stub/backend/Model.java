// Records held in memory by the stub backend (StubBackend); Gson maps their fields to snake_case keys.
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Plain mutable records, read from the data file and written into state() by a Gson instance using
 * LOWER_CASE_WITH_UNDERSCORES (fullName is "full_name" and so on).
 */
final class Model {
    private Model() { }

    /** What parents and children share; an account is identified by country_code + phone_number. */
    abstract static class Account {
        int id;
        String fullName = "", countryCode = "", countryNameCode = "", phoneNumber = "", locale = "";
        String profilePictureUrl;   // null, and left out of answers, while the account has no picture
    }

    static final class Parent extends Account {
        String password = "";
        int associatedParentId;     // 0: this parent is the master of its own family
        Integer planId;             // seed only: the family plan given on a master parent; cleared after seeding
    }

    static final class Child extends Account {
        int parentId, state, newNudityPictures, newFaceRecognitionPictures;
        List<AppUse> appReports = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        List<Picture> pictures = new ArrayList<>();

        Stream<Report> reports() { return Stream.of(appReports, locations, pictures).flatMap(List::stream); }
    }

    /** The data file gives hours_ago; seeding turns it into time (epoch seconds) and clears it. */
    abstract static class Report {
        Double hoursAgo;
        long time;
    }

    static final class AppUse extends Report { String name = "", bundleId = "", deviceId = ""; int usageTime; }
    static final class Location extends Report { String locationId, locationType = "gps"; double latitude, longitude; }
    static final class Picture extends Report { String reportId, source = ""; int pictureType; }
    static final class Code { String code; int planId; boolean used; }

    static final class Purchase {
        int parentId;
        String productId, purchaseToken, subscriptionId;
        boolean cancelled;
        long createdAt;

        Purchase(int parentId, String productId, String purchaseToken, String subscriptionId, long createdAt) {
            this.parentId = parentId;
            this.productId = productId;
            this.purchaseToken = purchaseToken;
            this.subscriptionId = subscriptionId;
            this.createdAt = createdAt;
        }
    }

    /** An uploaded file served under files/. */
    record StoredFile(String contentType, byte[] bytes) { }
}
