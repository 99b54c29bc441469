package app.feedback.viewmodel

/**
 * Entry point into a feedback view model component (ViewModelFactoryModule): FeedbackViewModelFactory
 * gets the component through it and reads the view model providers the component holds.
 */
interface FeedbackViewModelEntryPoint
