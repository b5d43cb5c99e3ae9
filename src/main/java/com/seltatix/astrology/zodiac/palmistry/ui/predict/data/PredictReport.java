/*
 * Holds one prediction result for a face photo and passes it between Android components as a
 * Parcelable, while PredictReportDaoImpl maps the same fields to database rows. A report starts
 * from a GenderReportDTO (predictType 1), from an OldReportDTO (predictType 2), or empty so the
 * DAO can fill it from a cursor. applyBirthMonth then fills its text fields from string resources
 * chosen by birth month and type. Parceling writes and reads the fields in one fixed order, so
 * both sides must change together.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.data;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.GenderReportDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.OldReportDTO;
import com.psychic.love.test.fortune.teller.R;

public class PredictReport implements Parcelable {
    private int id;
    String image;
    private int predictType;//0-未知，1-性别，2-年龄
    String localPath;
    String onlinePath;
    String birthMonth;//出生月份
    String overall;//总体的
    String career;//事业
    String wealth;//年龄：财富
    String health;//年龄：健康
    String preexistence;//前定
    /**
     * Defaults to the moment the object is constructed. The Parcel constructor and queryLatest
     * overwrite it with the stored value.
     */
    long createTime = System.currentTimeMillis();
    boolean hasClicked;


    /**
     * Stores birthMonth, finds its position in R.array.predict_birth_array and loads text by a
     * resource name built from that position. Type 2 fills wealth and health from
     * report_future_<index>_0_0 and report_future_<index>_0_1; for example, the third month gives
     * report_future_2_0_0 and report_future_2_0_1. Every other type fills preexistence from
     * report_preexistence_<index>. The report passed in is changed in place and then returned.
     */
    public static PredictReport applyBirthMonth(PredictReport report, String birthMonth) {
        report.setBirthMonth(birthMonth);
        //预测数据提取，基于出生月份和预测类型来获取
        Resources resources = App.getContext().getResources();
        String[] months = resources.getStringArray(R.array.predict_birth_array);
        // Stays -1 when birthMonth matches no entry. The names then contain -1, getIdentifier
        // returns 0 for a name it cannot find, and getString(0) throws
        // Resources.NotFoundException.
        int index = -1;
        for (int i = 0; i < months.length; i++) {
            if (TextUtils.equals(birthMonth, months[i])) {
                index = i;
                break;
            }
        }
        // Type 2 is the OldReportDTO case; types 0 and 1 both take the else branch and get only
        // preexistence.
        if (report.getPredictType() == 2) {
            String resNamePrefix = "report_future_" + index + "_0";
            int wealthTxtId = resources.getIdentifier(resNamePrefix + "_0", "string", App.getContext().getPackageName());
            int healthTxtId = resources.getIdentifier(resNamePrefix + "_1", "string", App.getContext().getPackageName());
            report.setWealth(resources.getString(wealthTxtId));
            report.setHealth(resources.getString(healthTxtId));
        } else {
            int preexistenceTxtId = resources.getIdentifier("report_preexistence_" + index, "string", App.getContext().getPackageName());
            report.setPreexistence(resources.getString(preexistenceTxtId));
        }
        return report;
    }

    public static final Creator<PredictReport> CREATOR = new Creator<PredictReport>() {
        @Override
        public PredictReport createFromParcel(Parcel source) {
            return new PredictReport(source);
        }

        @Override
        public PredictReport[] newArray(int size) {
            return new PredictReport[size];
        }
    };

    public PredictReport() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one side without
     * the other shifts every later value into the wrong field.
     */
    protected PredictReport(Parcel parcel) {
        this.id = parcel.readInt();
        this.image = parcel.readString();
        this.predictType = parcel.readInt();
        this.localPath = parcel.readString();
        this.onlinePath = parcel.readString();
        this.birthMonth = parcel.readString();
        this.overall = parcel.readString();
        this.career = parcel.readString();
        this.wealth = parcel.readString();
        this.health = parcel.readString();
        this.preexistence = parcel.readString();
        this.createTime = parcel.readLong();
        // hasClicked travels as an int: 1 reads as true and any other value as false.
        this.hasClicked = parcel.readInt() == 1;
    }

    /**
     * id stays 0, which the DAO insert turns into NULL so the database picks the key. The text
     * fields stay null until applyBirthMonth runs.
     */
    public PredictReport(GenderReportDTO reportDTO) {
        this.image = reportDTO.getGender_image_url();
        this.predictType = 1;
        this.onlinePath = reportDTO.getAuthor_image_url();
    }

    public PredictReport(OldReportDTO reportDTO) {
        this.image = reportDTO.getOld_image_url();
        this.predictType = 2;
        this.onlinePath = reportDTO.getAuthor_image_url();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPredictType() {
        return predictType;
    }

    public void setPredictType(int predictType) {
        this.predictType = predictType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public String getOverall() {
        return overall;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getPreexistence() {
        return preexistence;
    }

    public void setPreexistence(String preexistence) {
        this.preexistence = preexistence;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public boolean isHasClicked() {
        return hasClicked;
    }

    public void setHasClicked(boolean hasClicked) {
        this.hasClicked = hasClicked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same field order as the Parcel constructor; hasClicked is written last, as 1 or 0.
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeInt(predictType);
        dest.writeString(localPath);
        dest.writeString(onlinePath);
        dest.writeString(birthMonth);
        dest.writeString(overall);
        dest.writeString(career);
        dest.writeString(wealth);
        dest.writeString(health);
        dest.writeString(preexistence);
        dest.writeLong(createTime);
        dest.writeInt(hasClicked ? 1 : 0);
    }
}
