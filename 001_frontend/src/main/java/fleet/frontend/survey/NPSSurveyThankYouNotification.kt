package fleet.frontend.survey

import fleet.frontend.notifications.NotificationEntity

/** The notification that thanks the user for answering the survey. */
interface NPSSurveyThankYouNotification : NotificationEntity
